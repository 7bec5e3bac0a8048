/*
 * Base activity that, once a layout is set, sets up one of two bars: a collapsing app bar whose
 * title appears only when fully collapsed, or a plain toolbar with an up button. It then shows a
 * header image. setContentView drives the sequence: it inflates the layout, finds the header view,
 * configures the bar, then calls loadHeader. Subclasses supply titulo and imagenToolBar.
 * imagenToolBar is read during setContentView, while titulo is read on each scroll callback.
 */
package net.caldatia.Activity.Base;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import net.caldatia.Utils.Loader;

import ww.corp.caldatia.R;

public class CollapsedToolBar extends ActivityToolbarWithoutTitle {
   protected Long idEst;
   /**
    * Title shown on the collapsing bar only while the bar is fully collapsed.
    */
   protected String titulo;
   protected String slug;
   protected String imagenToolBar;
   ImageView image;
   protected AppBarLayout appBarLayout;
   private CollapsingToolbarLayout collapsingToolbarLayout;


   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }


   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
         case android.R.id.home:
            break;
      }
      return super.onOptionsItemSelected(item);
   }

   /**
    * Order matters: the lookups need the inflated views, so everything runs after super, and
    * imagenToolBar must be assigned before this call.
    */
   @Override
   public void setContentView(int resourceID) {
      super.setContentView(resourceID);
      image = (ImageView) this.findViewById(R.id.image_tool_bar);
      setToolbarColapsed();
      loadHeader();
   }

   @Override
   public void onBackPressed() {
      super.onBackPressed();
   }

   /**
    * Collapsing mode applies when tool_bar2 exists, and then collapsing_toolbar must exist too.
    * Otherwise toolbar, or else tool_bar, becomes the action bar with an up button and no title.
    */
   private void setToolbarColapsed() {
      collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
      AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.tool_bar2);
      if (appBarLayout != null) {
         appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
               // The range is read on the first callback and then reused; -1 marks it as unset.
               if (scrollRange == -1) {
                  scrollRange = appBarLayout.getTotalScrollRange();
               }
               // With a range of 300, an offset of -300 sums to 0, so the bar is fully collapsed
               // and shows titulo. isShow makes the blank title get set only once after each
               // collapsed state.
               if (scrollRange + verticalOffset == 0) {
                  collapsingToolbarLayout.setTitle(titulo);
                  isShow = true;
               } else if (isShow) {
                  collapsingToolbarLayout.setTitle(" ");
                  isShow = false;
               }
            }
         });

         collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.white));

         collapsingToolbarLayout.setContentScrimColor((getResources().getColor(R.color.colorPrimary)));
         collapsingToolbarLayout.setStatusBarScrimColor((getResources().getColor(R.color.verdeClaro)));

         collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);

      } else {
         if (findViewById(R.id.toolbar) != null || findViewById(R.id.tool_bar) != null) {
            Toolbar toolbar2 = findViewById(R.id.toolbar) != null ? (Toolbar) findViewById(R.id.toolbar) : (Toolbar) findViewById(R.id.tool_bar);
            setSupportActionBar(toolbar2);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
         }

      }
   }

   /**
    * Tries image_tool_bar, then image_tool_bar2, and loads nothing if neither exists.
    */
   @Override
   public void loadHeader() {
      //In this methods you must fill imagenToolBar variable
      image = (ImageView) this.findViewById(R.id.image_tool_bar);
      if (image != null) {
         image.setVisibility(View.VISIBLE);
         Loader.loadImageIntoView(imagenToolBar, this, image, R.drawable.cover_business_image_light);
      } else {
         image = (ImageView) this.findViewById(R.id.image_tool_bar2);
         if (image != null) {
            image.setVisibility(View.VISIBLE);
            Loader.loadImageIntoView(imagenToolBar, this, image, R.drawable.cover_business_image_light);
         }
      }
   }


}
