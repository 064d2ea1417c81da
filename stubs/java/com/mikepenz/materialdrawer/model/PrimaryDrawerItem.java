// Stand-in for MaterialDrawer, from the app's calls: a top-level entry (icon + name).
package com.mikepenz.materialdrawer.model;

public class PrimaryDrawerItem extends AbstractDrawerItem<PrimaryDrawerItem> {
}
