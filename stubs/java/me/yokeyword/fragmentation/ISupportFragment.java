// Stand-in for Fragmentation (me.yokeyword.fragmentation), written from its callers in this app:
// marks the fragments SupportActivity can load; implementers must be support Fragments.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
}
