/*
 * Collects one run of consecutive widgets from a LayoutContainer, sums their sizes along the run
 * and tracks the widget with the largest size across it, then links the widgets' anchors into a
 * chain. Widgets are fed through addWidget. updateMatchConstraints can then share space among
 * match-constraint widgets and re-measure them, and getOffset and getLength read the results.
 * applyChain does nothing unless addWidget or updateMatchConstraints has set firstWidget. In
 * addWidget, orientation 0 sums widths and keeps the tallest widget, while any other value sums
 * heights and keeps the widest.
 */
package unnamed;

public final class ChainRun {

    /**
     * Source of the widget array, spacing, chain styles, biases and measure calls; the run keeps
     * no widget list of its own.
     */
    public final LayoutContainer layout;
    public int orientation;
    public Anchor startAnchor;
    public Anchor endAnchor;
    public Anchor topAnchor;
    public Anchor bottomAnchor;
    /**
     * The margins start as the container's padding and change only through configure.
     */
    public int startMargin;
    public int topMargin;
    public int endMargin;
    public int bottomMargin;
    /**
     * Despite its name, holds the widget with the largest cross size seen so far (the earliest one
     * on ties); applyChain attaches the run's outer anchors to it and aligns the others to it.
     */
    public Widget firstWidget;
    /**
     * Cross size of firstWidget; the comparison is strict, so a later widget of equal size does
     * not replace it.
     */
    public int largestSize;
    /**
     * Along the run, totalWidth or totalHeight is a running sum of sizes plus spacing; across the
     * run, it is the largest size.
     */
    public int totalWidth;
    public int totalHeight;
    /**
     * Start of the run in layout.widgets. It is never assigned here, so it stays 0 unless set from
     * outside; every loop reads widgets from this index on.
     */
    public int firstIndex;
    public int widgetCount;
    /**
     * Counts widgets whose main dimension is MATCH_CONSTRAINT and that were therefore summed as 0;
     * nothing here resets it.
     */
    public int matchConstraintCount;
    public int measureSpec;

    public ChainRun(LayoutContainer container, int orientation, Anchor startAnchor, Anchor endAnchor, Anchor topAnchor, Anchor bottomAnchor, int measureSpec) {
        this.layout = container;
        this.orientation = orientation;
        this.startAnchor = startAnchor;
        this.endAnchor = endAnchor;
        this.topAnchor = topAnchor;
        this.bottomAnchor = bottomAnchor;
        this.startMargin = container.startPadding;
        this.topMargin = container.topPadding;
        this.endMargin = container.endPadding;
        this.bottomMargin = container.bottomPadding;
        this.measureSpec = measureSpec;
    }

    /**
     * Replaces only the orientation, anchors, margins and spec; totals, counts, firstIndex and
     * firstWidget keep their values.
     */
    public final void configure(int orientation, Anchor startAnchor, Anchor endAnchor, Anchor topAnchor, Anchor bottomAnchor, int startMargin, int topMargin, int endMargin, int bottomMargin, int measureSpec) {
        this.orientation = orientation;
        this.startAnchor = startAnchor;
        this.endAnchor = endAnchor;
        this.topAnchor = topAnchor;
        this.bottomAnchor = bottomAnchor;
        this.startMargin = startMargin;
        this.topMargin = topMargin;
        this.endMargin = endMargin;
        this.bottomMargin = bottomMargin;
        this.measureSpec = measureSpec;
    }

    /**
     * The widget itself is not stored. The later passes reread layout.widgets starting at
     * firstIndex, so the widgets added must be those entries, in array order.
     */
    public final void addWidget(Widget widget) {
        int orientation = this.orientation;
        int spec = this.measureSpec;
        DimensionBehavior matchConstraint = DimensionBehavior.MATCH_CONSTRAINT;
        LayoutContainer layout = this.layout;
        int handledMeasureWidth;
        int spacing;
        int handledMeasureHeight;
        if (orientation == 0) {
            int rawWidth = layout.measureWidth(widget, spec);
            // A match-constraint width counts as 0 here, and updateMatchConstraints fills it in
            // later.
            if (widget.dimensionBehaviors[0] == matchConstraint) {
                handledMeasureWidth = 0;
                ++this.matchConstraintCount;
            } else {
                handledMeasureWidth = rawWidth;
            }

            spacing = layout.horizontalSpacing;
            // A widget with visibility 8 adds no spacing. Widths 40 and 60 with spacing 8 sum to
            // 116, or to 108 if the second widget has visibility 8.
            if (widget.visibility == 8) {
                spacing = 0;
            }

            this.totalWidth += handledMeasureWidth + spacing;
            handledMeasureHeight = layout.measureHeight(widget, spec);
            // The strict comparison keeps the earlier widget on a tie: heights 10, 30, 30 leave
            // the second widget as firstWidget, with totalHeight 30.
            if (this.firstWidget == null || this.largestSize < handledMeasureHeight) {
                this.firstWidget = widget;
                this.largestSize = handledMeasureHeight;
                this.totalHeight = handledMeasureHeight;
            }
        } else {
            // Both sizes are measured because the width, not the possibly zeroed height, decides
            // the widest widget below.
            handledMeasureWidth = layout.measureWidth(widget, spec);
            handledMeasureHeight = layout.measureHeight(widget, spec);
            if (widget.dimensionBehaviors[1] == matchConstraint) {
                handledMeasureHeight = 0;
                ++this.matchConstraintCount;
            }

            spacing = layout.verticalSpacing;
            if (widget.visibility == 8) {
                spacing = 0;
            }

            this.totalHeight += handledMeasureHeight + spacing;
            if (this.firstWidget == null || this.largestSize < handledMeasureWidth) {
                this.firstWidget = widget;
                this.largestSize = handledMeasureWidth;
                this.totalWidth = handledMeasureWidth;
            }
        }

        // widgetCount bounds every loop in the later passes.
        ++this.widgetCount;
    }

    /**
     * Splits availableSpace evenly by integer division among the counted match-constraint widgets,
     * re-measures them at that fixed size, then rebuilds the totals. For example, 100 over 3
     * widgets gives 33 each, and the remaining 1 goes unused.
     */
    public final void updateMatchConstraints(int availableSpace) {
        // With no match-constraint widgets, the totals stay as addWidget left them.
        if (this.matchConstraintCount != 0) {
            int count = this.widgetCount;
            int sizePerWidget = availableSpace / this.matchConstraintCount;
            LayoutContainer layout = this.layout;

            // give every match-constraint widget an equal share of the space
            for (int index = 0; index < count; index++) {
                int widgetIndex = this.firstIndex + index;
                // Stops at the end of the container's array, so a run that reaches past
                // layout.widgetCount is clipped.
                if (widgetIndex >= layout.widgetCount) {
                    break;
                }

                Widget widget = layout.widgets[widgetIndex];
                DimensionBehavior fixedBehavior = DimensionBehavior.FIXED;
                DimensionBehavior matchConstraintBehavior = DimensionBehavior.MATCH_CONSTRAINT;
                if (this.orientation == 0) {
                    if (widget != null) {
                        DimensionBehavior[] behaviors = widget.dimensionBehaviors;
                        // A widget with a nonzero matchConstraintDefaultWidth is skipped but still
                        // counted in the divisor: two counted widgets split 100 into 50 each even
                        // if only one of them is resized.
                        if (behaviors[0] == matchConstraintBehavior && widget.matchConstraintDefaultWidth == 0) {
                            // The main dimension becomes FIXED at the share, while the other
                            // behavior and the current height are kept.
                            layout.measureWidget(widget, fixedBehavior, sizePerWidget, behaviors[1], widget.getHeight());
                        }
                    }
                } else if (widget != null) {
                    DimensionBehavior[] behaviors = widget.dimensionBehaviors;
                    if (behaviors[1] == matchConstraintBehavior && widget.matchConstraintDefaultHeight == 0) {
                        layout.measureWidget(widget, behaviors[0], widget.getWidth(), fixedBehavior, sizePerWidget);
                    }
                }
            }

            // The totals are rebuilt rather than adjusted, because the resized widths replace the
            // zeros that addWidget counted.
            this.totalWidth = 0;
            this.totalHeight = 0;
            this.firstWidget = null;
            this.largestSize = 0;

            // measure the run again with the new sizes
            int recount = this.widgetCount;
            for (int index = 0; index < recount; index++) {
                int widgetIndex = this.firstIndex + index;
                if (widgetIndex >= layout.widgetCount) {
                    // Returning here has the same effect as breaking, since nothing follows the
                    // loop.
                    return;
                }

                Widget widget = layout.widgets[widgetIndex];
                if (this.orientation == 0) {
                    // Reads the widget's current width, which measureWidget has just set, instead
                    // of measuring again.
                    int width = widget.getWidth();
                    int spacing = layout.horizontalSpacing;
                    if (widget.visibility == 8) {
                        spacing = 0;
                    }

                    this.totalWidth += width + spacing;
                    int height = layout.measureHeight(widget, this.measureSpec);
                    if (this.firstWidget == null || this.largestSize < height) {
                        this.firstWidget = widget;
                        this.largestSize = height;
                        this.totalHeight = height;
                    }
                } else {
                    int width = layout.measureWidth(widget, this.measureSpec);
                    int height = layout.measureHeight(widget, this.measureSpec);
                    int spacing = layout.verticalSpacing;
                    if (widget.visibility == 8) {
                        spacing = 0;
                    }

                    this.totalHeight += height + spacing;
                    if (this.firstWidget == null || this.largestSize < width) {
                        this.firstWidget = widget;
                        this.largestSize = width;
                        this.totalWidth = width;
                    }
                }
            }
        }
    }

    /**
     * For orientation 0, removes one trailing spacing: widths 40 and 60 with spacing 8 give
     * totalWidth 116 and an offset of 108. Otherwise returns the widest widget's width unchanged.
     */
    public final int getOffset() {
        return this.orientation == 0 ? this.totalWidth - this.layout.horizontalSpacing : this.totalWidth;
    }

    /**
     * For orientation 1, removes one trailing vertical spacing from the summed heights; for any
     * other orientation, returns the tallest height unchanged.
     */
    public final int getLength() {
        int orientation = this.orientation;
        int length = this.totalHeight;
        if (orientation == 1) {
            length -= this.layout.verticalSpacing;
        }

        return length;
    }

    /**
     * Rewires the run's anchors. chainIndex 0 marks the first run and isLastChain the final one.
     * The biggest widget is tied to the run's outer anchors, and the others chain along it and
     * align across to it. In the orientation 0 branch, reversed walks the widgets from the end of
     * the run.
     */
    public final void applyChain(int chainIndex, boolean reversed, boolean isLastChain) {
        int count = this.widgetCount;
        LayoutContainer layout = this.layout;

        // Every widget's anchors in the run are cleared first, even when the method then returns
        // early.
        for (int index = 0; index < count; index++) {
            int widgetIndex = this.firstIndex + index;
            if (widgetIndex >= layout.widgetCount) {
                break;
            }

            Widget widget = layout.widgets[widgetIndex];
            if (widget != null) {
                widget.resetAnchors();
            }
        }

        // Without a biggest widget there is nothing to attach the run to, so nothing is linked.
        if (count == 0 || this.firstWidget == null) {
            return;
        }

        // True only for a run that is both the first and the last.
        boolean singleChain = isLastChain && chainIndex == 0;

        // positions of the first and last visible widgets
        int firstVisible = -1;
        int lastVisible = -1;
        for (int index = 0; index < count; index++) {
            // firstVisible and lastVisible are traversal indexes, not array positions: with
            // reversed true and 4 widgets, index 0 is the widget at position 3.
            int position = reversed ? count - 1 - index : index;
            int widgetIndex = this.firstIndex + position;
            if (widgetIndex >= layout.widgetCount) {
                break;
            }

            Widget widget = layout.widgets[widgetIndex];
            // Only widgets with visibility 0 set the visible bounds.
            if (widget != null && widget.visibility == 0) {
                if (firstVisible == -1) {
                    firstVisible = index;
                }

                lastVisible = index;
            }
        }

        Widget biggest = this.firstWidget;
        if (this.orientation == 0) {
            biggest.horizontalChainStyle = layout.horizontalChainStyle;
            Anchor biggestRight = biggest.rightAnchor;
            Anchor biggestLeft = biggest.leftAnchor;
            int margin = this.topMargin;
            // Later runs add the vertical spacing to the margin that separates them from the
            // previous run.
            if (chainIndex > 0) {
                margin += layout.verticalSpacing;
            }

            biggestLeft.connect(this.endAnchor, margin);
            if (isLastChain) {
                biggestRight.connect(this.bottomAnchor, this.bottomMargin);
            }

            if (chainIndex > 0) {
                // The owner of endAnchor gets its right anchor connected back to this run's
                // biggest widget, so the two runs are linked both ways.
                this.endAnchor.owner.rightAnchor.connect(biggestLeft, 0);
            }

            // mode 3 aligns the widgets to a widget with the match flag
            Widget baselineWidget = biggest;
            // In mode 3, when the biggest widget lacks matchFlag, the first flagged widget in
            // traversal order becomes the alignment target. If no widget is flagged, no baseline
            // links form and the fallback alignment below applies.
            if (layout.horizontalChainMode == 3 && !biggest.matchFlag) {
                for (int index = 0; index < count; index++) {
                    int position = reversed ? count - 1 - index : index;
                    int widgetIndex = this.firstIndex + position;
                    if (widgetIndex >= layout.widgetCount) {
                        break;
                    }

                    Widget candidate = layout.widgets[widgetIndex];
                    if (candidate.matchFlag) {
                        baselineWidget = candidate;
                        break;
                    }
                }
            }

            Widget previous = null;
            for (int index = 0; index < count; index++) {
                int position = reversed ? count - 1 - index : index;
                int widgetIndex = this.firstIndex + position;
                if (widgetIndex >= layout.widgetCount) {
                    return;
                }

                Widget widget = layout.widgets[widgetIndex];
                if (widget == null) {
                    continue;
                }

                Anchor left = widget.leftAnchor;
                Anchor right = widget.rightAnchor;
                Anchor top = widget.topAnchor;
                // The first widget in traversal order is linked to startAnchor, and the last one
                // to topAnchor further down.
                if (index == 0) {
                    widget.linkAnchor(top, this.startAnchor, this.startMargin);
                }

                // Position 0 is always the widget at firstIndex, so the chain head's style and
                // bias land on it whichever way the walk goes.
                if (position == 0) {
                    int style = layout.verticalChainStyle;
                    float bias = layout.horizontalBias;
                    if (reversed) {
                        // Reversing mirrors the bias, so 0.3 becomes 0.7.
                        bias = 1.0F - bias;
                    }

                    // The first run's own style and bias win when its style is not -1. Otherwise
                    // the last run's apply under the same test; -1 keeps the layout defaults.
                    if (this.firstIndex == 0 && layout.firstHorizontalChainStyle != -1) {
                        style = layout.firstHorizontalChainStyle;
                        bias = layout.firstHorizontalBias;
                        if (reversed) {
                            bias = 1.0F - bias;
                        }
                    } else if (isLastChain && layout.lastHorizontalChainStyle != -1) {
                        style = layout.lastHorizontalChainStyle;
                        bias = layout.lastHorizontalBias;
                        if (reversed) {
                            bias = 1.0F - bias;
                        }
                    }

                    widget.verticalChainStyle = style;
                    widget.horizontalBias = bias;
                }

                if (index == count - 1) {
                    widget.linkAnchor(widget.bottomAnchor, this.topAnchor, this.endMargin);
                }

                if (previous != null) {
                    Anchor previousEnd = previous.bottomAnchor;
                    // Each link is set on both sides: this widget's top connects to the previous
                    // bottom with spacing, and the previous bottom connects back to this top.
                    top.connect(previousEnd, layout.horizontalSpacing);
                    // The first visible widget's top takes startMargin as its gone margin. The
                    // last visible widget's bottom takes endMargin when the loop reaches the
                    // following index.
                    if (index == firstVisible && top.isConnected()) {
                        top.goneMargin = this.startMargin;
                    }

                    previousEnd.connect(top, 0);
                    if (index == lastVisible + 1 && previousEnd.isConnected()) {
                        previousEnd.goneMargin = this.endMargin;
                    }
                }

                // Non-biggest widgets align across the run. Mode 0 binds to the biggest widget's
                // left anchor and mode 1 to its right. Otherwise a lone run spans its own
                // endAnchor and bottomAnchor, and any other case binds both sides to the biggest
                // widget.
                if (widget != biggest) {
                    int mode = layout.horizontalChainMode;
                    if (mode == 3 && baselineWidget.matchFlag && widget != baselineWidget && widget.matchFlag) {
                        widget.baselineAnchor.connect(baselineWidget.baselineAnchor, 0);
                    } else if (mode == 0) {
                        left.connect(biggestLeft, 0);
                    } else if (mode == 1) {
                        right.connect(biggestRight, 0);
                    } else if (singleChain) {
                        left.connect(this.endAnchor, this.topMargin);
                        right.connect(this.bottomAnchor, this.bottomMargin);
                    } else {
                        left.connect(biggestLeft, 0);
                        right.connect(biggestRight, 0);
                    }
                }

                previous = widget;
            }
            return;
        }

        biggest.verticalChainStyle = layout.verticalChainStyle;
        Anchor biggestTop = biggest.topAnchor;
        Anchor biggestBottom = biggest.bottomAnchor;
        int margin = this.startMargin;
        if (chainIndex > 0) {
            margin += layout.horizontalSpacing;
        }

        // reversed swaps which end of the biggest widget meets startAnchor or topAnchor, and which
        // anchor of the neighboring owner links back to it.
        if (reversed) {
            biggestBottom.connect(this.topAnchor, margin);
            if (isLastChain) {
                biggestTop.connect(this.startAnchor, this.endMargin);
            }

            if (chainIndex > 0) {
                this.topAnchor.owner.topAnchor.connect(biggestBottom, 0);
            }
        } else {
            biggestTop.connect(this.startAnchor, margin);
            if (isLastChain) {
                biggestBottom.connect(this.topAnchor, this.endMargin);
            }

            if (chainIndex > 0) {
                this.startAnchor.owner.bottomAnchor.connect(biggestTop, 0);
            }
        }

        Widget previous = null;
        // This loop walks in array order whatever the value of reversed.
        for (int index = 0; index < count; index++) {
            int widgetIndex = this.firstIndex + index;
            if (widgetIndex >= layout.widgetCount) {
                return;
            }

            Widget widget = layout.widgets[widgetIndex];
            if (widget == null) {
                continue;
            }

            Anchor top = widget.topAnchor;
            Anchor left = widget.leftAnchor;
            Anchor bottom = widget.bottomAnchor;
            // Unlike the other branch, the chain style and bias go on the first walked widget, and
            // the bias is not mirrored.
            if (index == 0) {
                widget.linkAnchor(left, this.endAnchor, this.topMargin);
                int style = layout.horizontalChainStyle;
                float bias = layout.verticalBias;
                if (this.firstIndex == 0 && layout.firstVerticalChainStyle != -1) {
                    style = layout.firstVerticalChainStyle;
                    bias = layout.firstVerticalBias;
                } else if (isLastChain && layout.lastVerticalChainStyle != -1) {
                    style = layout.lastVerticalChainStyle;
                    bias = layout.lastVerticalBias;
                }

                widget.horizontalChainStyle = style;
                widget.verticalBias = bias;
            }

            if (index == count - 1) {
                widget.linkAnchor(widget.rightAnchor, this.bottomAnchor, this.bottomMargin);
            }

            if (previous != null) {
                Anchor previousEnd = previous.rightAnchor;
                left.connect(previousEnd, layout.verticalSpacing);
                if (index == firstVisible && left.isConnected()) {
                    left.goneMargin = this.topMargin;
                }

                previousEnd.connect(left, 0);
                if (index == lastVisible + 1 && previousEnd.isConnected()) {
                    previousEnd.goneMargin = this.bottomMargin;
                }
            }

            // Cross alignment flips with reversed: mode 0 binds the bottom instead of the top, and
            // mode 1 binds the top instead of the bottom. Mode 2 binds both sides, and only an
            // unreversed lone run in mode 2 binds to the run's own anchors; other modes add no
            // link.
            if (widget != biggest) {
                int mode = layout.verticalChainMode;
                if (reversed) {
                    if (mode == 0) {
                        bottom.connect(biggestBottom, 0);
                    } else if (mode == 1) {
                        top.connect(biggestTop, 0);
                    } else if (mode == 2) {
                        top.connect(biggestTop, 0);
                        bottom.connect(biggestBottom, 0);
                    }
                } else if (mode == 0) {
                    top.connect(biggestTop, 0);
                } else if (mode == 1) {
                    bottom.connect(biggestBottom, 0);
                } else if (mode == 2) {
                    if (singleChain) {
                        top.connect(this.startAnchor, this.startMargin);
                        bottom.connect(this.topAnchor, this.endMargin);
                    } else {
                        top.connect(biggestTop, 0);
                        bottom.connect(biggestBottom, 0);
                    }
                }
            }

            previous = widget;
        }
    }
}
