// Stand-in for splitties' app-context holder: appCtx for Kotlin callers, the same Context that
// splitties.init.a_2.a() returns.
package splitties.init

import android.content.Context

val appCtx: Context
    get() = a_2.a()
