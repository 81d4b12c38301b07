package tasks

fun interface Action {
    fun run()
}
