// Stand-in for MaterialDrawer (com.mikepenz.materialdrawer), written from its callers in this app:
// a top-level drawer entry (icon + name).
package com.mikepenz.materialdrawer.model;

public class PrimaryDrawerItem extends AbstractDrawerItem<PrimaryDrawerItem> {
}
