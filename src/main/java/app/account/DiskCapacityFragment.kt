/*
 * Shows the recording quota as one line under the section title. A placeholder line comes first,
 * then the used and total amounts each time the view model publishes a quota. The view model is
 * made by the app component's factory and scoped to this fragment.
 */
package app.account

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.di.AppComponent
import base.BaseActivity
import com.milevo.android.data.model.Quota
import com.milevo.tivify.app.tv.R

/**
 * The recording space of the user: how much of the quota the recordings use.
 */
class DiskCapacityFragment : SettingsTextSection(R.string.config_capacidad_disco) {

    lateinit var diskCapacityViewModel: UserQuotaViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val factory = ((requireActivity() as BaseActivity).component() as AppComponent).globalViewModelFactoryProvider.get()
        diskCapacityViewModel = ViewModelProvider(this, factory)[UserQuotaViewModel::class.java]
        // This placeholder stays until the first quota arrives, because showLines replaces the
        // lines rather than adding to them.
        showLines(getString(R.string.disk_capacity_unknown))
        diskCapacityViewModel.quota.observe(viewLifecycleOwner) { showLines(describe(it)) }
        diskCapacityViewModel.loadQuota()
    }

    private fun describe(quota: Quota): String = getString(R.string.disk_capacity_used, quota.used, quota.total)
}
