// Stand-in for the Audience Network SDK's Ad (stood in, as ad services are).
package com.facebook.ads;

public interface Ad {
    void destroy();
}
