// Stand-in for Fragmentation, from the app's calls: marks the (support) fragments SupportActivity loads.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
}
