// Stand-in for the Umeng update SDK's UpdateResponse (details of an available update). The
// update stand-in never has one, so it passes null.
package com.umeng.update;

public class UpdateResponse {
}
