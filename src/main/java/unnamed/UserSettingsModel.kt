/*
 * Holds on/off flags for sound effects and vibration.
 */
package unnamed

data class UserSettingsModel(
    var soundEffectsEnabled: Boolean,
    var vibrationEnabled: Boolean
)
