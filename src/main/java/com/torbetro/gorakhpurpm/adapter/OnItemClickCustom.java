/*
 * Callback that reports a clicked item's position, an int id and an attached object.
 */
package com.torbetro.gorakhpurpm.adapter;

public interface OnItemClickCustom {

    void onClick(int position,int id, Object obj);
}
