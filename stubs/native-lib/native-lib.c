/*
 * Stand-in for the app's missing JNI library "native-lib" (its source is not part of this
 * project). Every value comes from a setting on this machine, never from the real service:
 *   - the base URL of the stand-in server: system property gardemex.server, else environment
 *     variable GARDEMEX_SERVER, else http://127.0.0.1:8080/ ;
 *   - each key: system property gardemex.<name>, else GARDEMEX_<NAME>, else "stand-in-<name>".
 * The API paths below the server are: api/ (shop, staging too), agent/ and track/.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <ctype.h>

static void setting(JNIEnv *env, const char *name, const char *fallback, char *out, size_t size) {
    char key[128];
    snprintf(key, sizeof key, "gardemex.%s", name);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
                                              "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get,
                                                             (*env)->NewStringUTF(env, key));
    if (value != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
        snprintf(out, size, "%s", chars);
        (*env)->ReleaseStringUTFChars(env, value, chars);
        return;
    }
    char var[128] = "GARDEMEX_";
    for (size_t i = 0; name[i] && i < sizeof var - 10; i++)
        var[9 + i] = (char) toupper((unsigned char) name[i]), var[10 + i] = 0;
    const char *fromEnv = getenv(var);
    snprintf(out, size, "%s", fromEnv != NULL ? fromEnv : fallback);
}

static jstring key(JNIEnv *env, const char *name) {
    char fallback[128], out[1024];
    snprintf(fallback, sizeof fallback, "stand-in-%s", name);
    setting(env, name, fallback, out, sizeof out);
    return (*env)->NewStringUTF(env, out);
}

static jstring url(JNIEnv *env, const char *path) {
    char server[1024], out[1100];
    setting(env, "server", "http://127.0.0.1:8080/", server, sizeof server);
    size_t n = strlen(server);
    snprintf(out, sizeof out, "%s%s%s", server, n && server[n - 1] == '/' ? "" : "/", path);
    return (*env)->NewStringUTF(env, out);
}

#define URL(cls, fn, path) \
    JNIEXPORT jstring JNICALL Java_##cls##_##fn(JNIEnv *env, jobject self) { return url(env, path); }
#define KEY(cls, fn, name) \
    JNIEXPORT jstring JNICALL Java_##cls##_##fn(JNIEnv *env, jobject self) { return key(env, name); }

URL(com_gardemex_app_MainApplication, productionApiBaseUrlFromJNI, "api/")
URL(com_gardemex_app_MainApplication, stagingApiBaseUrlFromJNI, "api/")
KEY(com_gardemex_app_api_ProvideApi, apiKeyFromJNI, "apiKey")
URL(com_gardemex_app_api_ProvideApi, productionApiBaseUrlFromJNI, "api/")
URL(com_gardemex_app_api_ProvideApi, stagingApiBaseUrlFromJNI, "api/")
KEY(com_gardemex_app_api_ProvideAgentApi, apiKeyFromJNI, "apiKey")
URL(com_gardemex_app_api_ProvideAgentApi, agentBaseUrl, "agent/")
KEY(com_gardemex_app_api_ProvideTrackApi, goGoApiKeyFromJNI, "trackKey")
URL(com_gardemex_app_api_ProvideTrackApi, goGoBaseUrlFromJNI, "track/")
KEY(com_gardemex_app_view_privacy_PrivacyActivity, apiKeyFromJNI, "apiKey")
KEY(com_gardemex_app_presenter_algoliasearch_AlgoliaViewModel, algoliaAppIdFromJNI, "algoliaAppId")
KEY(com_gardemex_app_presenter_algoliasearch_AlgoliaViewModel, algoliaApiKeyFromJNI, "algoliaApiKey")
KEY(com_gardemex_app_presenter_algoliasearch_AlgoliaViewModel, algoliaIndexFromJNI, "algoliaIndex")
KEY(com_gardemex_app_presenter_orderreceipt_CbMasterPresenter, publicKeyFromJNI, "cbPublicKey")
KEY(com_gardemex_app_view_buynow_BuyNowActivity, kbzPayAppIdFromJNI, "kbzPayAppId")
KEY(com_gardemex_app_view_buynow_BuyNowActivity, kbzPayMerchantCodeFromJNI, "kbzPayMerchantCode")
KEY(com_gardemex_app_view_buynow_BuyNowActivity, kbzPayPrivateKeyFromJNI, "kbzPayPrivateKey")
KEY(com_gardemex_app_view_orderreceipt_OrderReceiptActivity, kbzPayAppIdFromJNI, "kbzPayAppId")
KEY(com_gardemex_app_view_orderreceipt_OrderReceiptActivity, kbzPayMerchantCodeFromJNI, "kbzPayMerchantCode")
KEY(com_gardemex_app_view_orderreceipt_OrderReceiptActivity, kbzPayPrivateKeyFromJNI, "kbzPayPrivateKey")
KEY(com_gardemex_app_view_myorderdetail_MyOrderDetailActivity, kbzPayAppIdFromJNI, "kbzPayAppId")
KEY(com_gardemex_app_view_myorderdetail_MyOrderDetailActivity, kbzPayMerchantCodeFromJNI, "kbzPayMerchantCode")
KEY(com_gardemex_app_view_myorderdetail_MyOrderDetailActivity, kbzPayPrivateKeyFromJNI, "kbzPayPrivateKey")
