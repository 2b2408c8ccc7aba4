/*
 * Immutable value holder that pairs a problem description with its ProblemState and its source
 * LocationProblem. equals, hashCode and toString are each built from all three fields.
 */
package app.problem;

import kotlin.jvm.internal.Intrinsics;


/**
 * Модель отображения проблемы: описание, состояние и источник.
 */
public final class LocationProblemView
{
    public final String description;
    public final ProblemState state;
    public final LocationProblem source;

    public LocationProblemView(String description, ProblemState state, LocationProblem source)
    {
        this.description = description;
        this.state = state;
        this.source = source;
    }

    @Override
    public final boolean equals(Object other)
    {
        if(this == other)
        {
            return true;
        }
        if(!(other instanceof LocationProblemView))
        {
            return false;
        }
        LocationProblemView view = (LocationProblemView) other;

        // The description is compared through Intrinsics.areEqual, while state and source are compared by
        // reference below.
        if(!Intrinsics.areEqual(this.description, view.description))
        {
            return false;
        }

        if(this.state != view.state)
        {
            return false;
        }

        // Two views whose sources are distinct instances compare unequal, even if those sources
        // would be equal by equals.
        if(this.source != view.source)
        {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode()
    {
        // Yields (description.hashCode() * 31 + state.hashCode()) * 31 + source.hashCode(); a null
        // field throws here, whereas equals accepts nulls.
        int result = this.description.hashCode() * 31;
        return this.source.hashCode() + ((this.state.hashCode() + result) * 31);
    }

    @Override
    public final String toString()
    {
        return "LocationProblemView(description="
                + this.description + ", state="
                + this.state + ", source="
                + this.source + ")";
    }
}
