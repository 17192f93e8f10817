// Stand-in for the TuSDK camera SDK's TuFragment: a component's screen.
package org.lasque.tusdk.impl.activity;

public class TuFragment {
}
