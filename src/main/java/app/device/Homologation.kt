package app.device

import android.content.Context
import com.milevo.tivify.app.tv.R

/** Whether this is a homologation (certification) build, set by the build's resources. */
fun Context.isHomologation(): Boolean = resources.getBoolean(R.bool.homologation)
