package com.prilanix.mediapack;

import android.view.View;
import android.widget.ProgressBar;

class ProgressHideRunnable implements Runnable{
   final ArticleLoader loader;

   ProgressHideRunnable(ArticleLoader loader)
   {
       this.loader = loader;

   }

   @Override
   public void run()
   {
       // the music tab's view as it is now; a screen turned since the load began has lost its own
       ProgressBar progressBar=(ProgressBar)MusicFragment.rootView.findViewById(R.id.Progres_loadingmore);
       progressBar.setVisibility(View.INVISIBLE);
   }
}
