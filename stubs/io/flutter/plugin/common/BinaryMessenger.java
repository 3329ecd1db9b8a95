// Stand-in for the Flutter engine's BinaryMessenger: channels hand their handlers to it by name.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMessageHandler(String channel, Object handler);
}
