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
       ProgressBar did=(ProgressBar)loader.activity.findViewById(R.id.Progres_loadingmore);
       did.setVisibility(View.INVISIBLE);
   }
};
