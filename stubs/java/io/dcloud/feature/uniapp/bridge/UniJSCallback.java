// Stand-in for the uni-MP runtime's callback into the mini-program's JavaScript: invoke answers
// once, invokeAndKeepAlive answers and keeps the callback usable.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {

    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
