// Stand-in for Fragmentation (me.yokeyword.fragmentation), written from its callers in this app:
// a support Fragment that SupportActivity can load and start.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;

public class SupportFragment extends Fragment implements ISupportFragment {
}
