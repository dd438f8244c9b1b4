/*
 * Walks chain nodes recursively to find the smallest or largest offset reachable from a starting
 * node. Each node passes the walk on to its ChainNode targets in other runs, adding their margin.
 * The node that closes its run also jumps across the run's dimension to the run's opposite end. A
 * node in a HelperRun stops the walk.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Computes offset bounds by walking the nodes reachable from a chain node.
 */
public final class ChainBounds {

    public ChainRun head;
    public ArrayList members;

    public static long minBound(ChainNode chainElement, long parentOffset) {
        long offset = parentOffset;
        ChainRun rel = chainElement.run;
        ArrayList members = chainElement.targets;
        if (rel instanceof HelperRun) {
            return offset;
        }
        int numMembers = members.size();
        for (int i = 0; i < numMembers; i++) {
            ChainLink directChild = (ChainLink) members.get(i);
            if (directChild instanceof ChainNode) {
                ChainNode remoteChild = (ChainNode) directChild;
                // Targets in the node's own run are skipped, so this loop never recurses within a
                // single run.
                if (remoteChild.run != rel) {
                    offset = Math.min(offset, minBound(remoteChild, parentOffset + remoteChild.margin));
                }
            }
        }
        ChainNode bs = rel.end;
        ChainNode fs = rel.start;
        // Only the run's end node crosses back. With parentOffset 100 and dimension 30, the start
        // sits at 70, and a start margin of 5 gives a limit of 65. The result is the smallest of
        // these values and the target offsets.
        if (chainElement == bs) {
            long width = parentOffset - rel.getDimension();
            long fsMin = minBound(fs, width);
            long fsLimit = width - fs.margin;
            return Math.min(Math.min(offset, fsMin), fsLimit);
        }
        return offset;
    }

    public static long maxBound(ChainNode chainElement, long parentOffset) {
        long offset = parentOffset;
        ChainRun rel = chainElement.run;
        ArrayList members = chainElement.targets;
        if (rel instanceof HelperRun) {
            return offset;
        }
        int numMembers = members.size();
        for (int i = 0; i < numMembers; i++) {
            ChainLink directChild = (ChainLink) members.get(i);
            if (directChild instanceof ChainNode) {
                ChainNode remoteChild = (ChainNode) directChild;
                if (remoteChild.run != rel) {
                    offset = Math.max(offset, maxBound(remoteChild, parentOffset + remoteChild.margin));
                }
            }
        }
        ChainNode bs = rel.start;
        ChainNode fs = rel.end;
        // Mirrors minBound: from the run's start at offset 100 with dimension 30, the end sits at
        // 130, and the limit subtracts the end's margin.
        if (chainElement == bs) {
            long width = rel.getDimension() + parentOffset;
            long bsMax = maxBound(fs, width);
            long bsLimit = width - fs.margin;
            return Math.max(Math.max(offset, bsMax), bsLimit);
        }
        return offset;
    }

}
