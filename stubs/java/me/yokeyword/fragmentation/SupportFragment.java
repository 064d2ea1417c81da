// Stand-in for Fragmentation, from the app's calls: a support Fragment SupportActivity can load.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;

public class SupportFragment extends Fragment implements ISupportFragment {
}
