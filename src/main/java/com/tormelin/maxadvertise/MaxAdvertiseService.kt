package com.tormelin.maxadvertise

/**
 * A MAX add-on found with ServiceLoader by MaxAdvertiseImpl.
 */
interface MaxAdvertiseService
