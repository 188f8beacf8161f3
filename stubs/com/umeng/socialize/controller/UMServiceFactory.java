/* Stand-in for the umeng social SDK's UMServiceFactory (no registry serves it). */
package com.umeng.socialize.controller;

public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
