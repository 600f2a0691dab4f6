/*
 * Carries only a sort string, and the type accepts any string value.
 */
package com.galrarel.lib.models.PopularRoutes

data class RequestPopularRoutes(
    val sort: String
)
