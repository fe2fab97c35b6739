package com.talnorel.healthapp.fragment;

/**
 * MainActivity的首页: 即Main2Fragment(其布局fragment_main2含main_fragment_content)
 */
public class MainFragment extends Main2Fragment {
}
