/*
 * Player screen: onCreateView inflates the layout and publishes its views through static fields,
 * both its own and PlayerService's seekBar and timeText. It also wires the play and pause buttons
 * to PlayClickListener and PauseClickListener. Those listeners call showPlayState, which flips
 * between the two buttons. The fields stay null until the first inflation, and each later
 * inflation replaces them for every user.
 */
package com.prilanix.mediapack;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class PlayerFragment extends android.support.v4.app.Fragment {


    public static ImageView playButton, pauseButton;

    public static TextView titleText, artistText;

    public static TextView titleOnImageText;

    public static ImageView coverImage;


    /**
     * State 1 shows the pause button and 0 shows the play button; any other value leaves both as
     * they are. Calling it before onCreateView has run throws NullPointerException.
     */
    public static void showPlayState(int state) {
        if (state == 1) {
            pauseButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
        } else if (state == 0) {
            pauseButton.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View fv = inflater.inflate(
                R.layout.activity_player, container, false);


        // PlayerService keeps these as static fields, so they now point at this inflation's views.
        PlayerService.seekBar = (SeekBar) fv.findViewById(R.id.seekBar1);
        PlayerService.timeText = (TextView) fv.findViewById(R.id.PlayerTime);

        coverImage = (ImageView) fv.findViewById(R.id.PlayerCoverImg);

        titleText = (TextView) fv.findViewById(R.id.PlayerTitle);
        titleOnImageText = (TextView) fv.findViewById(R.id.PlayerTitleOnImg);
        artistText = (TextView) fv.findViewById(R.id.PlayerArtist);

        playButton = (ImageView) fv.findViewById(R.id.imageplay3);
        pauseButton = (ImageView) fv.findViewById(R.id.imagepause3);
        playButton.setOnClickListener(new PlayClickListener(this));
        pauseButton.setOnClickListener(new PauseClickListener(this));
        Log.i("PlayerActivity", "PlayerActivity return view;");
        return fv;
    }
}
