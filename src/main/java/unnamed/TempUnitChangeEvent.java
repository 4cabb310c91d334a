package unnamed;

/**
 * Posted when the account's temperature unit changed.
 */
public class TempUnitChangeEvent {
}
