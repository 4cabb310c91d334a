/*
 * Stores a version number given at construction and switches on it each time exec is called.
 */
package com.tuya.smart.personal.database.upgrade;

public class UpgradeHelper {

    private int version;

    public UpgradeHelper(int version) {
        this.version = version;
    }

    public void exec() {

        switch (version) {

        }

    }

}
