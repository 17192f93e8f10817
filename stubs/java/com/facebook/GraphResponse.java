// Stand-in for the Facebook SDK's GraphResponse: the raw answer of a Graph request (the code only
// passes it along).
package com.facebook;

public class GraphResponse {
    GraphResponse() {
    }
}
