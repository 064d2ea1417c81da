// Stand-in for MaterialDrawer, from the app's calls: a drawer entry, known by its identifier.
package com.mikepenz.materialdrawer.model.interfaces;

public interface IDrawerItem {
    long getIdentifier();
}
