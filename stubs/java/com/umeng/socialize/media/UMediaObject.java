// Stand-in for the Umeng social SDK's UMediaObject: media attached to a share.
package com.umeng.socialize.media;

/**
 * Empty here; Umeng's UMediaObject declares methods.
 */
public interface UMediaObject {
}
