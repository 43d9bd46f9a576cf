// Stand-in for Huawei's security kit Base64 (com.huawei.secure.android.common.util.SafeBase64): android.util.Base64
// that answers an empty array instead of throwing on bad input.
package com.huawei.secure.android.common.util;

import android.util.Base64;

public final class SafeBase64 {
    private SafeBase64() {
    }

    public static byte[] decode(String input, int flags) {
        try {
            return Base64.decode(input, flags);
        } catch (IllegalArgumentException | NullPointerException e) {
            return new byte[0];
        }
    }
}
