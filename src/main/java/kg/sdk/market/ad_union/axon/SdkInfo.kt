package kg.sdk.market.ad_union.axon

import com.lorlabex.tools.KGLog

internal object SdkInfo {
    /**
     * Reports this module's name, version and identifier string through KGLog.
     */
    internal fun print() {
        //- Do not modify version and repository info
        KGLog.logVersion("market-union-axon", "26.7.0", "48c964d7fe2622716bf096c412f29a6135f1324e")
        //- Do not modify version and repository info
    }
}
