package com.welvitro.readyapi.vault;

import java.net.URI;
import java.time.Duration;

/**
 * A browser sign-in to a vault: the URL to open, the state its callback must carry, the role and
 * vault address shown to the user, and how long to wait.
 */
public record InteractiveLoginRequest(URI authUrl, String state, String role, String address, Duration timeout) {
}
