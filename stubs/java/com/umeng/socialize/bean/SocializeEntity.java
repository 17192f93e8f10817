// Stand-in for the Umeng social SDK's SocializeEntity (the shared entity a post listener gets).
// It holds what was shared.
package com.umeng.socialize.bean;

public class SocializeEntity {
    public final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
