package com.tormelin.config;

import java.io.Serializable;

/**
 * The user's push-book pop-up settings inside UserConfigInfo; nothing reads its fields yet.
 */
public final class PushBookPopupCfgDto implements Serializable {
}
