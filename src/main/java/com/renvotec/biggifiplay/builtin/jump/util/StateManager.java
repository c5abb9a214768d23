/*
 * Steps an index round a ring of statesTotals values, 0 to statesTotals - 1, wrapping at either
 * end. The index starts at -1, so the first nextState() returns 0 and the first prevState()
 * returns statesTotals - 1.
 */
package com.renvotec.biggifiplay.builtin.jump.util;

/**
 * states circuit management
 */
public class StateManager {
    private int stateIndex = -1;
    private int statesTotals;

    /**
     * @param states_total total states that need to circuit operation
     */
    public StateManager(int states_total) {
        statesTotals = states_total;
    }

    public int nextState() {
        stateIndex++;
        if (stateIndex > statesTotals - 1) {
            stateIndex = 0;
        }
        return stateIndex;
    }

    public int prevState() {
        stateIndex--;
        if (stateIndex < 0) {
            stateIndex = statesTotals - 1;
        }
        return stateIndex;
    }
}
