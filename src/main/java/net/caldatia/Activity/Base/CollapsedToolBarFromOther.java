/*
 * Subclass of the collapsing-toolbar activity that adds no behaviour; both overrides only delegate
 * upward.
 */
package net.caldatia.Activity.Base;

import android.os.Bundle;

public class CollapsedToolBarFromOther extends CollapsedToolBar {


   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   public void setContentView(int resourceID) {
      super.setContentView(resourceID);

   }


}
