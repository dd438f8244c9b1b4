/*
 * Three constraint flags: unmetered network, device idle and device charging.
 */
package unnamed;

public enum NetworkRequirement {
  NETWORK_UNMETERED,
  DEVICE_IDLE,
  DEVICE_CHARGING,
}
