// Stand-in for the Facebook SDK's Sharer.Result (obfuscated name p.a_2): a completed share (the
// code only passes it along).
package com.facebook.share.p;

public class a_2 {
}
