/*
 * Holds fixed option lists, each a list of SubvalueRes entries wrapping Android string resource
 * IDs. The lists live in the companion object, so callers read them through the class name without
 * creating an instance. Each list is built by a Kotlin lazy delegate on first access, and the same
 * list is returned on every later read. Every list except currency and priceForWhat starts with
 * the not_given entry, so position 0 there marks an unset value.
 */
package com.myapp.okorsun.realtorapp.domain.entity.properyitem

import com.myapp.okorsun.realtorapp.R

class PropertyItemSubvalues {
    companion object {
        /**
         * lazy uses its default synchronized mode, so concurrent first reads still build this list
         * only once.
         */
        val furniture by lazy {
            listOf(
                SubvalueRes(R.string.not_given),
                SubvalueRes(R.string.furniture_type_with),
                SubvalueRes(R.string.furniture_type_without),
                SubvalueRes(R.string.furniture_type_for_client)
            )
        }

        val electronics by lazy {
            listOf(
                SubvalueRes(R.string.not_given),
                SubvalueRes(R.string.electronics_type_with),
                SubvalueRes(R.string.electronics_type_without),
                SubvalueRes(R.string.electronics_type_for_client)
            )
        }


        val renovation by lazy {
            listOf(
                SubvalueRes(R.string.not_given),
                SubvalueRes(R.string.renovation_without_otdelka),
                SubvalueRes(R.string.renovation_need_renovation),
                SubvalueRes(R.string.renovation_with_renovation)
            )
        }


        val fond by lazy {
            listOf(
                SubvalueRes(R.string.not_given),
                SubvalueRes(R.string.fond_living),
                SubvalueRes(R.string.fond_not_living)
            )
        }


        /**
         * Like the lists above, this one keeps not_given first, followed by three choices at
         * positions 1 to 3.
         */
        val enteranceSeparate by lazy {
            listOf(
                SubvalueRes(R.string.not_given),
                SubvalueRes(R.string.enterance_fasad),
                SubvalueRes(R.string.enterance_torez),
                SubvalueRes(R.string.enterance_dvor)
            )
        }

        val payForm by lazy {
            listOf(
                SubvalueRes(R.string.not_given),
                SubvalueRes(R.string.pay_form_cash),
                SubvalueRes(R.string.pay_form_not_cash),
                SubvalueRes(R.string.pay_form_any)
            )
        }

        val ownerType by lazy {
            listOf(
                SubvalueRes(R.string.not_given),
                SubvalueRes(R.string.owner_type_physic),
                SubvalueRes(R.string.owner_type_juric),
                SubvalueRes(R.string.owner_type_flp)
            )
        }

        /**
         * floor is the longest list, with nine entries: not_given at 0, floor_manual at 1, then
         * seven named floor kinds.
         */
        val floor by lazy {
            listOf(
                SubvalueRes(R.string.not_given),
                SubvalueRes(R.string.floor_manual),
                SubvalueRes(R.string.floor_beletag),
                SubvalueRes(R.string.floor_underground),
                SubvalueRes(R.string.floor_half_underground),
                SubvalueRes(R.string.floor_cocol),
                SubvalueRes(R.string.floor_roof),
                SubvalueRes(R.string.floor_teh),
                SubvalueRes(R.string.floor_mansarda)

            )
        }

        /**
         * This list has no not_given entry, so currency_usd sits at position 0 and some currency
         * is always chosen.
         */
        val currency by lazy {
            listOf(
                SubvalueRes(R.string.currency_usd),
                SubvalueRes(R.string.currency_eur),
                SubvalueRes(R.string.currency_uah)
            )
        }

        /**
         * As with currency, there is no unset option here; price_for_all is at position 0.
         */
        val priceForWhat by lazy {
            listOf(
                SubvalueRes(R.string.price_for_all),
                SubvalueRes(R.string.price_for_sq_meter),
                SubvalueRes(R.string.price_for_ar)
            )
        }

    }
}
