// Stand-in for the Facebook SDK's Sharer; only its Result is used: a completed share (the code
// only passes it along).
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
