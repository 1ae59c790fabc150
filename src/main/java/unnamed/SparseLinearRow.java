/*
 * Stores one solver row's coefficients as a sparse map from variable id to float and implements
 * ArrayRow.ArrayRowVariables. addVariable and setVariable walk the list to find the entry or its
 * predecessor. They then take a storage slot: the next unused one, a freed one, or the first new
 * one after the arrays double. Each insert or removal also adjusts the variable's usageInRowCount
 * and its row membership through addToRow or removeFromRow with the owning row. The methods near
 * the end pass the interface's names through to these methods.
 */
package unnamed;

import androidx.constraintlayout.solver.ArrayRow;
import androidx.constraintlayout.solver.Cache;
import androidx.constraintlayout.solver.SolverVariable;

import java.util.Arrays;

/**
 * Sparse row of coefficients kept as a singly linked list inside three parallel arrays. The list
 * is ordered by ascending variable id. A slot is addressed by its array index, not by its
 * position in the list.
 */
public class SparseLinearRow implements ArrayRow.ArrayRowVariables {

	/**
	 * Count of entries reachable from head; every walk stops after this many steps as well as at
	 * -1.
	 */
	public int size = 0;

	/**
	 * Length of the three arrays; doubled each time they grow.
	 */
	public int capacity = 8;


	/**
	 * Cleared by removeVariable when the removed variable is this one; nothing here sets it.
	 */
	public SolverVariable candidate = null;



	/**
	 * Variable id per slot; removeVariable writes -1 here to mark the slot free for reuse.
	 */
	public int[] variableIds = new int[capacity];

	/**
	 * Slot of the next entry in id order, or -1 at the end of the list.
	 */
	public int[] nextIndices = new int[capacity];

	public float[] values = new float[capacity];


	/**
	 * Slot of the lowest-id entry, or -1 when the row is empty.
	 */
	public int head = -1;

	/**
	 * Last slot handed out from the unused tail; once full is set, removals point it at the slot
	 * they free.
	 */
	public int lastIndex = -1;

	/**
	 * Set when lastIndex reaches the array end; new slots then come from freed ones until the
	 * arrays grow.
	 */
	public boolean full = false;


	public final Cache system;

	public final ArrayRow owner;


	public SparseLinearRow(ArrayRow owner, Cache system) {
		this.owner = owner;
		this.system = system;
	}

	/**
	 * index is a position in list order, not an array slot, so this walks from head; an index past
	 * the end gives 0.
	 */
	public float getValueAt(int index) {
		int currentIndex = head;
		int i = 0;
		while (currentIndex != -1 && i < this.size) {
			if (i == index) {
				return values[currentIndex];
			}
			currentIndex = nextIndices[currentIndex];
			i++;
		}
		return 0;
	}

	public void addVariable(SolverVariable variable, float value, boolean removeFromDefinition) {
		// Coefficients within 0.001 of zero count as zero, so adding one changes nothing.
		if (value > -0.001f && value < 0.001f) {
			return;
		}

		int current = this.head;

		// Empty row: the entry always takes slot 0.
		if (current == -1) {
			this.head = 0;
			this.values[0] = value;
			this.variableIds[0] = variable.id;
			this.nextIndices[0] = -1;

			variable.usageInRowCount += 1;
			variable.addToRow(this.owner);
			this.size++;

			if (!full) {
				lastIndex++;
				if (lastIndex >= variableIds.length) {
					full = true;
					lastIndex = variableIds.length - 1;
				}
			}

			return;
		}

		int lastOne = -1;
		int i = 0;
		while (current != -1 && i < this.size) {
			if (this.variableIds[current] == variable.id) {
				// Example: stored 0.5 plus added -0.4995 gives 0.0005, which is snapped to 0 and
				// then unlinked below.
				final float value2 = values[current] + value;

				float correctedValue;
				if (value2 > -0.001f && value2 < 0.001f) {
					correctedValue = 0;
				} else {
					correctedValue = value2;
				}

				values[current] = correctedValue;
				// The cancelled term is unlinked; usageInRowCount drops to undo the increment made
				// on insert.
				if (correctedValue == 0) {
					if (current == this.head) {
						this.head = nextIndices[current];
					} else {
						nextIndices[lastOne] = nextIndices[current];
					}

					if (removeFromDefinition) {
						variable.removeFromRow(this.owner);
					}

					if (full) {
						lastIndex = current;
					}
					variable.usageInRowCount -= 1;
					this.size--;
				}
				return;
			}

			// The list is ascending, so lastOne ends as the last entry with a smaller id, the
			// insertion point; -1 makes the new entry the head.
			if (this.variableIds[current] < variable.id) {
				lastOne = current;
			}

			current = nextIndices[current];
			i++;
		}

		// Not full: take the slot after lastIndex. Full: take lastIndex if it was freed, else fall
		// through to a search or growth.
		int localMax = lastIndex + 1;

		if (full) {
			if (this.variableIds[lastIndex] == -1) {
				localMax = lastIndex;
			} else {
				localMax = variableIds.length;
			}
		}

		// reuse a freed slot if one is left, else grow the arrays
		if (localMax >= variableIds.length) {
			if (this.size < variableIds.length) {
				for (int j = 0; j < variableIds.length; j++) {
					if (variableIds[j] == -1) {
						localMax = j;
						break;
					}
				}
			}
		}

		// Example: capacity 8 with all eight slots live gives localMax 8, so the arrays become 16
		// long and the entry goes into slot 8.
		if (localMax >= variableIds.length) {
			localMax = variableIds.length;
			capacity *= 2;
			full = false;
			lastIndex = localMax - 1;

			values = Arrays.copyOf(values, capacity);
			variableIds = Arrays.copyOf(variableIds, capacity);
			nextIndices = Arrays.copyOf(nextIndices, capacity);
		}

		this.variableIds[localMax] = variable.id;
		values[localMax] = value;

		// Splice after the predecessor, or before the old head, keeping ids ascending.
		if (lastOne != -1) {
			nextIndices[localMax] = nextIndices[lastOne];
			nextIndices[lastOne] = localMax;
		} else {
			nextIndices[localMax] = this.head;
			this.head = localMax;
		}

		variable.usageInRowCount += 1;
		variable.addToRow(this.owner);

		this.size++;

		if (!full) {
			lastIndex++;
		}

		if (lastIndex >= variableIds.length) {
			full = true;
			lastIndex = variableIds.length - 1;
		}
	}

	/**
	 * Returns the removed coefficient, or 0 when the variable is absent.
	 */
	public final float removeVariable(SolverVariable variable, boolean removeFromDefinition) {
		if (this.candidate == variable) {
			this.candidate = null;
		}

		if (this.head == -1) {
			return 0;
		}

		int current = this.head;
		int previous = -1;
		int nextIndex;
		for (int i = 0; current != -1 && i < this.size; current = nextIndex, i++) {

			if (this.variableIds[current] == variable.id) {
				if (current == this.head) {
					this.head = nextIndices[current];
				} else {
					nextIndices[previous] = nextIndices[current];
				}
				if (removeFromDefinition) {
					variable.removeFromRow(this.owner);
				}
				variable.usageInRowCount -= 1;
				this.size--;
				variableIds[current] = -1;

				// While full, this freed slot is tried first by the next insert.
				if (full) {
					lastIndex = current;
				}

				return values[current];
			}

			nextIndex = nextIndices[current];
			previous = current;
		}

		return 0;
	}

	@Override
	public final void clear() {
		int current = this.head;
		int i = 0;

		while (current != -1 && i < this.size) {
			// Ids are turned back into variables through CacheVariables.of(system), indexed by id;
			// null entries are skipped.
			SolverVariable variable = CacheVariables.of(this.system)[variableIds[current]];

			if (variable != null) {
				variable.removeFromRow(this.owner);
			}

			current = nextIndices[current];
			i++;
		}

		// The arrays keep their contents; resetting head and size makes every slot unreachable.
		this.head = -1;
		lastIndex = -1;
		full = false;
		this.size = 0;
	}

	public boolean hasVariable(SolverVariable variable) {
		if (this.head == -1) {
			return false;
		}

		int current = this.head;

		for (int i = 0; current != -1 && i < this.size; current = nextIndices[current], i++) {
			if (variableIds[current] == variable.id) {
				return true;
			}
		}

		return false;
	}

	@Override
	public int getCurrentSize() {
		return this.size;
	}

	public final float getCoefficient(SolverVariable variable) {
		int current = this.head;

		for (int i = 0; current != -1 && i < this.size; current = nextIndices[current], i++) {
			if (variableIds[current] == variable.id) {
				return this.values[current];
			}
		}

		return 0;
	}

	@Override
	public SolverVariable getVariable(int index) {
		int current = head;
		int i = 0;
		while (current != -1 && i < this.size) {
			if (i == index) {
				return CacheVariables.of(system)[variableIds[current]];
			}
			current = nextIndices[current];
			i++;
		}
		return null;
	}

	@Override
	public float use(ArrayRow row, boolean removeFromDefinition) {
		// Substitutes row into this one: with coefficient 2 for row's key and row holding y at 3,
		// the key is removed and 6 is added to y.
		float v = getCoefficient(row.getKey());
		removeVariable(row.getKey(), removeFromDefinition);
		ArrayRow.ArrayRowVariables variables = row.variables;
		int currentSize = variables.getCurrentSize();

		for (int i = 0; i < currentSize; i++) {
			SolverVariable v2 = variables.getVariable(i);
			addVariable(v2, variables.get(v2) * v, removeFromDefinition);
		}
		return v;
	}

	@Override
	public void divideByAmount(float amount) {
		int current = head;
		int i = 0;
		while (current != -1 && i < this.size) {
			values[current] /= amount;
			current = nextIndices[current];
			i++;
		}
	}

	public void negate() {
		int current = head;
		int i = 0;
		while (current != -1 && i < this.size) {
			values[current] *= -1;
			current = nextIndices[current];
			i++;
		}
	}

	public final void setVariable(SolverVariable v, float value) {
		// Exactly zero removes the entry; unlike addVariable there is no 0.001 tolerance.
		if (value == 0) {
			removeVariable(v, true);
			return;
		}

		int current = this.head;

		if (current == -1) {
			this.head = 0;
			this.values[0] = value;
			this.variableIds[0] = v.id;
			this.nextIndices[0] = -1;

			v.usageInRowCount += 1;
			v.addToRow(this.owner);
			this.size++;

			if (!full) {
				lastIndex++;
				if (lastIndex >= variableIds.length) {
					full = true;
					lastIndex = variableIds.length - 1;
				}
			}

			return;
		}

		int lastOne = -1;
		int i = 0;
		while (current != -1 && i < this.size) {

			if (this.variableIds[current] == v.id) {
				// An existing entry is overwritten in place; usage counts stay unchanged.
				this.values[current] = value;
				return;
			}

			if (this.variableIds[current] < v.id) {
				lastOne = current;
			}

			current = nextIndices[current];
			i++;
		}

		int localMax = lastIndex + 1;

		if (full) {
			if (this.variableIds[lastIndex] == -1) {
				localMax = lastIndex;
			} else {
				localMax = variableIds.length;
			}
		}

		// reuse a freed slot if one is left, else grow the arrays
		if (localMax >= variableIds.length) {
			if (this.size < variableIds.length) {
				for (int j = 0; j < variableIds.length; j++) {
					if (variableIds[j] == -1) {
						localMax = j;
						break;
					}
				}
			}
		}

		if (localMax >= variableIds.length) {
			localMax = variableIds.length;
			capacity *= 2;
			full = false;
			lastIndex = localMax - 1;

			values = Arrays.copyOf(values, capacity);
			variableIds = Arrays.copyOf(variableIds, capacity);
			nextIndices = Arrays.copyOf(nextIndices, capacity);
		}

		this.variableIds[localMax] = v.id;
		values[localMax] = value;

		if (lastOne != -1) {
			nextIndices[localMax] = nextIndices[lastOne];
			nextIndices[lastOne] = localMax;
		} else {
			nextIndices[localMax] = this.head;
			this.head = localMax;
		}

		v.usageInRowCount += 1;
		v.addToRow(this.owner);

		this.size++;

		if (!full) {
			lastIndex++;
		}

		// Also marks the row full when every slot holds a live entry.
		if (this.size >= variableIds.length) {
			full = true;
		}

		if (lastIndex >= variableIds.length) {
			full = true;
			lastIndex = variableIds.length - 1;
		}
	}

	@Override
	public String toString() {
		String result = "";
		int current = head;
		int i = 0;
		while (current != -1 && i < this.size) {
			result += " -> ";
			result += values[current] + " : ";
			result += CacheVariables.of(system)[variableIds[current]];
			current = nextIndices[current];
			i++;
		}
		return result;
	}

	// ArrayRowVariables under the solver's own names.

	@Override
	public float getVariableValue(int index) {
		return getValueAt(index);
	}

	@Override
	public void add(SolverVariable variable, float value, boolean removeFromDefinition) {
		addVariable(variable, value, removeFromDefinition);
	}

	@Override
	public float remove(SolverVariable variable, boolean removeFromDefinition) {
		return removeVariable(variable, removeFromDefinition);
	}

	@Override
	public boolean contains(SolverVariable variable) {
		return hasVariable(variable);
	}

	@Override
	public float get(SolverVariable variable) {
		return getCoefficient(variable);
	}

	@Override
	public void invert() {
		negate();
	}

	@Override
	public void put(SolverVariable variable, float value) {
		setVariable(variable, value);
	}

	@Override
	public int indexOf(SolverVariable variable) {
		// Returns the array slot, unlike getVariable and getVariableValue, which take list
		// positions.
		int current = head;
		int i = 0;
		while (current != -1 && i < this.size) {
			if (variableIds[current] == variable.id) {
				return current;
			}
			current = nextIndices[current];
			i++;
		}
		return -1;
	}

	@Override
	public void display() {
		System.out.print("{ " + this + " }");
	}

	@Override
	public int sizeInBytes() {
		// Example: arrays of length 8 give 3 × 8 × 4 + 36 = 132.
		return 3 * variableIds.length * 4 + 9 * 4;
	}
}
