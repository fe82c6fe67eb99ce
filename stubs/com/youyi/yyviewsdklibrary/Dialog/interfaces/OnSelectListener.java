package com.youyi.yyviewsdklibrary.Dialog.interfaces;

/**
 * Stand-in for the maker's view library, which is not served: the choice made in a popup.
 */
public interface OnSelectListener {
    void onSelect(int position, String text);
}
