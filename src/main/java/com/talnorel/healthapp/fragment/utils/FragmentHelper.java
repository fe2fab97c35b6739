package com.talnorel.healthapp.fragment.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

public class FragmentHelper {

    /**
     * 添加或者显示碎片
     * If the fragment to show is already the visible current fragment,
     * nothing is done.
     *
     * Else the current fragment is hidden, and the fragment to show is
     * added to the specific resource if it is not added yet,
     * or shown otherwise.
     *
     * The fragment to show is returned.
     *
     * @param fragmentTransaction
     * @param resID
     * @param currentFragment
     * @param showFragment
     * @return
     */
    public static Fragment addOrShowFragment(FragmentTransaction fragmentTransaction, int resID,
                                             Fragment currentFragment, Fragment showFragment){

        // Same fragment already visible: the transaction is returned without hiding, showing or
        // committing anything.
        if (currentFragment == showFragment && !currentFragment.isHidden()){

        }else {
            // currentFragment may be null on the first switch.
            if (currentFragment != null){
                fragmentTransaction.hide(currentFragment);
            }

            // The fragment is added on first use and shown afterwards. Either branch commits the
            // transaction, so each call consumes it.
            if(!showFragment.isAdded()){
                fragmentTransaction.add(resID, showFragment).commit();
            } else{
                fragmentTransaction.show(showFragment).commit();
            }
        }

        return showFragment;
    }


    /**
     * 添加碎片
     *
     * @param fragmentTransaction
     * @param resID
     * @param fragment
     * @return
     */
    public static Fragment addFragment(FragmentTransaction fragmentTransaction, int resID ,Fragment fragment){
        // A null fragment returns null without touching the transaction.
        if(fragment == null){
            fragment = null;
        }
        else if(!fragment.isAdded()){
            // An already added fragment is returned unchanged and the transaction is not
            // committed.
            fragmentTransaction.add(resID, fragment).commit();
        }

        return fragment;
    }

    public static void hideFragment(FragmentTransaction fragmentTransaction,Fragment currentFragment){
        if (currentFragment != null){
            // Commits immediately, so the caller must not reuse this transaction.
            fragmentTransaction.hide(currentFragment).commit();
        }
    }


}
