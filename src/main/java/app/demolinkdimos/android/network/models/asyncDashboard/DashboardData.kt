package app.demolinkdimos.android.network.models.asyncDashboard

/** The home dashboard: its product lists. */
data class DashboardData(val products: List<Value>? = null)
