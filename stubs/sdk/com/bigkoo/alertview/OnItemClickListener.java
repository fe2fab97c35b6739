// Stand-in for Android-AlertView's OnItemClickListener: told which button of an AlertView was
// chosen (0.. for the destructive then the other buttons, -1 for cancel).
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
