package uni.UNI2E48607

/**
 * The app object handed to VueApp.mount and returned by getApp(); it carries no state.
 */
open class GenUniApp
