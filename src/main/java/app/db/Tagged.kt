package app.db

/**
 * Declares no members, so any class can implement it without adding code.
 */
interface Tagged
