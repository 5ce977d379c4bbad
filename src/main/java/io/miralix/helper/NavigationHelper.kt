/*
 * Starts the Activity that a Flow maps to and passes the route data and payload as the
 * "flow_route_data" and "flow_data" extras. Flows flagged clear-top open in a new task that
 * replaces the whole back stack. forceClearTop adds only CLEAR_TOP, which pops the activities
 * above an existing instance of the target. navigateBackTo does the same and then plays a
 * slide-from-left transition, so its context must be an Activity.
 */
package io.miralix.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import io.miralix.R
import io.miralix.constants.Flow

class NavigationHelper {
    companion object {
        fun navigateTo(context: Context, flow: Flow, routeData: String, data: String, forceClearTop: Boolean = false) {
            val intent = Intent(context, flow.getFlowClass())
            intent.putExtra("flow_route_data", routeData)
            intent.putExtra("flow_data", data)
            if (flow.isClearTop()) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            if (forceClearTop) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            context.startActivity(intent)
        }

        fun navigateBackTo(context: Context, flow: Flow, routeData: String, data: String, forceClearTop: Boolean = false) {
            val intent = Intent(context, flow.getFlowClass())
            intent.putExtra("flow_route_data", routeData)
            intent.putExtra("flow_data", data)
            if (flow.isClearTop()) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            if (forceClearTop) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            context.startActivity(intent)
            (context as Activity).overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
        }
    }

}
