/*
 * Describes how a click should open another activity. It holds the target class, a request code,
 * an OnClickType mode, and optionally shared-element pairs, a transition name and a start view.
 * Each constructor fills a different subset, and unset fields keep their defaults: null, or 0 for
 * returnValue. Nothing checks that the filled fields suit the chosen type, so the code reading it
 * must match what it uses to that type.
 */
package net.caldatia.Activity.Control;

import android.view.View;

import androidx.core.util.Pair;

/**
 * Objeto usado para meter rellenado el on click de manera personalizada y con los parámetros necesarios según (OnClickType definido)
 */

public class IntentReturn {
   private OnClickType onClickType;
   private Class activityClass;
   private int returnValue;
   private Pair<View, String>[] sharedElements;
   private String transition;
   private View elementInicio;


   /**
    * Full form for shared-element launches that also carry a transition name.
    */
   public IntentReturn(Class activityClass, int returnValue, OnClickType onClickType, Pair<View, String>[] sharedElements, String transition) {
      this.activityClass = activityClass;
      this.returnValue = returnValue;
      this.onClickType = onClickType;
      this.sharedElements = sharedElements;
      this.transition = transition;
   }

   /**
    * Transition form: it has a start view but no return value, which stays 0.
    */
   public IntentReturn(String transition, OnClickType onClickType, Class activityClass, View startElement) {
      this.transition = transition;
      this.onClickType = onClickType;
      this.activityClass = activityClass;
      this.elementInicio = startElement;
   }

   public IntentReturn(Class activityClass, int returnValue, OnClickType onClickType, Pair<View, String>[] sharedElements) {
      this.activityClass = activityClass;
      this.returnValue = returnValue;
      this.onClickType = onClickType;
      this.sharedElements = sharedElements;
   }

   public IntentReturn(Class activityClass, int returnValue, OnClickType onClickType) {
      this.activityClass = activityClass;
      this.returnValue = returnValue;
      this.onClickType = onClickType;

   }

   /**
    * Only the mode is set; the class, shared elements and transition stay null.
    */
   public IntentReturn(OnClickType onClickType) {
      this.onClickType = onClickType;
   }

   public OnClickType getOnClickType() {
      return onClickType;
   }

   public void setOnClickType(OnClickType onClickType) {
      this.onClickType = onClickType;
   }

   /**
    * Exposes activityClass under the name Aclass; setAclass mirrors it.
    */
   public Class getAclass() {
      return activityClass;
   }

   public void setAclass(Class activityClass) {
      this.activityClass = activityClass;
   }

   public int getReturnValue() {
      return returnValue;
   }

   public void setReturnValue(int returnValue) {
      this.returnValue = returnValue;
   }

   /**
    * Returns the stored array itself, so a caller's changes to it affect this object.
    */
   public Pair<View, String>[] getSharedElements() {
      return sharedElements;
   }

   public void setSharedElements(Pair<View, String>[] sharedElements) {
      this.sharedElements = sharedElements;
   }

   public String getTransition() {
      return transition;
   }

   public void setTransition(String transition) {
      this.transition = transition;
   }

   public View getElementInicio() {
      return elementInicio;
   }

   public void setElementInicio(View elementInicio) {
      this.elementInicio = elementInicio;
   }
}
