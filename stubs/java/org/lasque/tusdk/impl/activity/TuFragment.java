// Stand-in for the TuSDK camera SDK's TuFragment, the base of its screens; here the type the
// component error callback names. No screen is shown.
package org.lasque.tusdk.impl.activity;

/**
 * TuSDK's TuFragment is an Android fragment; this one extends nothing.
 */
public class TuFragment {
}
