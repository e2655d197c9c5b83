// Stand-in for net.lucode.hackware.magicindicator.abs.IPagerNavigator (the MagicIndicator
// library, not served by Maven Central): only the members the app's navigator implements.
package net.lucode.hackware.magicindicator.abs;

/**
 * A view that MagicIndicator shows and keeps in step with a pager.
 */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();
}
