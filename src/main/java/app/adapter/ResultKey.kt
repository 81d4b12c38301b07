package app.adapter

class ResultKey
